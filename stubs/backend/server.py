#!/usr/bin/env python3
"""Stand-in for the launcher's own backend (http://launcher-backend.example: news and weather)
and its content host (https://launcher-content.example: arc styles, images, live-theme files),
which cannot be reached here. Answers are computed from the request and the files in data/;
static files come from files/apps/.

Usage: python3 server.py PORT   (0 = any free port; the port is printed as the first line)
"""
import json
import math
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files", "apps")


def load(name):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)


def news(req, base):
    country = str(req.get("country", "")).lower()
    category = str(req.get("category", "")).lower() if req.get("type") == "mm" else None
    articles = []
    for a in load("news.json"):
        if a["country"] != country or (category is not None and a["category"] != category):
            continue
        articles.append({
            "source": a["source"], "author": a["author"], "title": a["title"],
            "description": a["description"], "url": a["url"],
            "urlToImage": base + "/apps/" + a["image"], "publishedAt": a["publishedAt"]})
    return {"status": "ok", "totalResults": len(articles), "articles": articles}


def weather(req):
    cities = load("cities.json")
    if "city" in req:
        found = [c for c in cities if c["name"].lower() == str(req["city"]).strip().lower()]
    elif "lat" in req and "lon" in req:
        lat, lon = float(req["lat"]), float(req["lon"])

        def dist(c):  # equirectangular distance, enough to pick the nearest city
            x = math.radians(c["lon"] - lon) * math.cos(math.radians((c["lat"] + lat) / 2))
            return x * x + math.radians(c["lat"] - lat) ** 2
        found = [min(cities, key=dist)]
    else:
        found = []
    if not found:
        return {"error": "unknown city"}
    city = found[0]
    unit = "imperial" if req.get("unit") == "imperial" else "metric"
    temp = city["celsius"] * 9 / 5 + 32 if unit == "imperial" else city["celsius"]
    return {"city": city["name"], "temperature": round(temp, 1), "condition": city["condition"], "unit": unit}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj).encode("utf-8"), "application/json")

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            req = json.loads(raw or b"{}")
        except ValueError:
            return self.send(400, b"bad json", "text/plain")
        if self.path == "/apps/index.php/app/newsapi":
            self.send_json(news(req, "http://" + self.headers.get("Host")))
        elif self.path == "/apps/index.php/app/weather":
            self.send_json(weather(req))
        else:
            self.send(404, b"not found", "text/plain")

    def do_GET(self):
        path = self.path.split("?")[0]
        if path == "/apps/index.php/app/add_arc_style":
            return self.send_json({"style": load("arc_styles.json")})
        file = os.path.normpath(os.path.join(FILES, path[len("/apps/"):]))
        if path.startswith("/apps/") and file.startswith(FILES + os.sep) and os.path.isfile(file):
            with open(file, "rb") as f:
                self.send(200, f.read(), mimetypes.guess_type(file)[0] or "application/octet-stream")
        else:
            self.send(404, b"not found", "text/plain")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
